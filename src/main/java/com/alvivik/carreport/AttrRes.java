package com.alvivik.carreport;

/**
 * 自定义控件的属性数组，下标与 values/attrs.xml 中声明的顺序一致
 */
public final class AttrRes
{
	public static final class styleable
	{
		// 0: hintText
		public static final int[] CustomSpinnerLayout = R.styleable.CustomSpinnerLayout;
		// 0 corner radius, 1 offset x, 2 offset y, 3 shadow colour, 4 shadow radius
		public static final int[] ShadowLayout = R.styleable.ShadowLayout;
	}
}
