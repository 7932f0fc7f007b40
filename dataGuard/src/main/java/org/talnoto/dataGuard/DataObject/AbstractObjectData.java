package org.talnoto.dataGuard.DataObject;

import java.util.HashMap;

/**
 * Subclasses must assign the metadata map, since nothing here creates it before setMetadata or
 * getMetadataValue use it.
 */
public abstract class AbstractObjectData 
{

	/**
	 * Object ID value
	 * 
	 * */
	protected String id;
	
	/**
	 * The metadata list of the object
	 * 
	 * */
	protected HashMap<String, String> metadata;
	
	/**
	 * The content of the object.
	 * 
	 * */
	protected byte[] content;

	
	/**
	 * getID: Get ID of the virtual object Data
	 * 
	 * */
	public String getId() {
		return id;
	}
	
	/**
	 * setID: Set the ID of the virtual object Data
	 * 
	 * */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * getMetadataValue: get metaData value from the HashMap
	 * 
	 * */
	public String getMetadataValue(String metadata)
	{
		// Returns null when the tag is absent.
		return this.metadata.get(metadata);
	}
	
	/**
	 * getObjectContent: get the object's content
	 * 
	 * */
	public byte[] getObjectContent()
	{
		// Returns the stored array itself, so changes by callers alter this object's content.
		return this.content;
	}
	
	/**
	 * setMetadata: Set metadata (pair tag/value) 
	 * 
	 * */
	public void setMetadata(String tag, String value)
	{
		// If the tag is already present
		if(metadata.containsKey(tag))
			this.metadata.remove(tag); //Remove the tag
		this.metadata.put(tag, value);	
	}

}
