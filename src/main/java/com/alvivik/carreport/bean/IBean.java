/*
 * Serializable base for the bean classes; each concrete subclass must supply getObjectName as its
 * display name.
 */
package com.alvivik.carreport.bean;

import java.io.Serializable;

public abstract class IBean implements Serializable
{
	public abstract String getObjectName();
}
