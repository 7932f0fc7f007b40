package org.talnoto.dataGuard.StorageServer;

import java.util.Vector;

public class LayerType
{
	//When register new layers the implementedLayer will be populated with
	//available layers...
	private static Vector<Layer> implementedLayer = null;

	public LayerType()
	{
		implementedLayer = new Vector<Layer>();
	}

	public void addLayer(Layer l)
	{
		implementedLayer.add(l);
	}

	public static void addLayer(String layerCode, String layerClass)
	{
		Layer newLayer = new Layer(layerCode, layerClass);
		implementedLayer.add(newLayer);
	}

	public void registersLayer()
	{
		//e.g Supported layer structure...
		//we add every time a new layer to the vector list...
		Layer gmail = new Layer("GMAIL", "org.jfm.md.layer.gmail.GmailStorageServer");
		implementedLayer.add(gmail);
	}

	public String getLayerClass(String type)
	{
		String cl = null;
		// Codes match ignoring case. If a code is listed twice, the last match wins. Returns null
		// when no code matches.
		for (int i = 0; i < implementedLayer.size(); i++)
		{
			Layer l = implementedLayer.get(i);
			if (l.getLayerCode().equalsIgnoreCase(type))
			{
				cl = l.getLayerClass();
			}
		}
		return cl;
	}

	public Vector<Layer> getImplementedLayer()
	{
		return implementedLayer;
	}

	public void setImplementedLayer(Vector<Layer> implementedLayer)
	{
		LayerType.implementedLayer = implementedLayer;
	}
}
