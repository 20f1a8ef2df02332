/*
 * Mutable pair made of an EditText and a String key, with public fields and no behaviour; either
 * field may be null until assigned.
 */
package com.alvivik.carreport.bean;

import android.widget.EditText;

/**
 * edittext键值信息，包含edittext本身、标准数据key
 * 
 */
public class EditTextKeyHolder
{
	public EditText editText;
	public String standardKey;
}
