/*
 * Pairs a layer code with the fully qualified name of the class that implements it. LayerType
 * matches codes case-insensitively to find that class name.
 */
package org.talnoto.dataGuard.StorageServer;

public class Layer
{
	private String layerCode = null;
	private String layerClass = null;
	
	public Layer()
	{
		
	}
	
	public Layer(String layerCode, String layerClass)
	{
		this.layerCode = layerCode;
		this.layerClass = layerClass;
	}

	public String getLayerClass()
	{
		return layerClass;
	}

	public void setLayerClass(String layerClass)
	{
		this.layerClass = layerClass;
	}

	public String getLayerCode()
	{
		return layerCode;
	}

	public void setLayerCode(String layerCode)
	{
		this.layerCode = layerCode;
	}

}
