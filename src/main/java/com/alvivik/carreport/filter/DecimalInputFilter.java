package com.alvivik.carreport.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter
{

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String destText = dest.toString();
		if("".equals(source.toString()))
		{
			return null;
		}
		String[] destParts = destText.split("\\.");
		// Only input after the decimal point counts against the four decimals.
		if(destParts.length > 1 && dstart > destText.indexOf('.'))
		{
			// With "1.2345", excessDecimals = 4+1-4 = 1 and one input character is trimmed. With
			// "1.234" it is 0 and the input passes.
			int excessDecimals = destParts[1].length() + 1 - 4;
			if(excessDecimals > 0)
				return source.subSequence(start, Math.max(start, end - excessDecimals));
		}
		return null;
	}

}
