package com.alvivik.carreport.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter
{

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String sourceStr = dest.toString();
		if("".equals(source.toString()))
		{
			return null;
		}
		String[] sourceStrNums = sourceStr.split("\\.");
		// Only input after the decimal point counts against the four decimals.
		if(sourceStrNums.length > 1 && dstart > sourceStr.indexOf('.'))
		{
			// With "1.2345", decimalNum = 4+1-4 = 1 and one input character is trimmed. With
			// "1.234" it is 0 and the input passes.
			int decimalNum = sourceStrNums[1].length() + 1 - 4;
			if(decimalNum > 0)
				return source.subSequence(start, Math.max(start, end - decimalNum));
		}
		return null;
	}

}
