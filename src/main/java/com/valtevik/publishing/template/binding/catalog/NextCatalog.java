package com.valtevik.publishing.template.binding.catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * <p>
 * Binding for the <code>&lt;nextCatalog></code> tag.
 * </p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NextCatalog {

	/**
	 * Next catalog URL
	 */
	@XmlAttribute(name = "catalog")
	private String nextCatalogURL;
	
	/**
	 * Default constructor
	 */
	public NextCatalog() {}
	
	/**
	 * Constructor
	 * 
	 * @param nextCatalogURL Next catalog URL
	 */
	public NextCatalog(String nextCatalogURL) {
		// The URL is stored as given and written as the catalog attribute of nextCatalog.
		this.nextCatalogURL = nextCatalogURL;
	}
}
