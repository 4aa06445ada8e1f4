package com.valtevik.publishing.template.binding;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;

/**
 * Bean for the template author.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Author {

  /**
   * The author name.
   */
  @XmlElement(namespace = "", name = "name")
  private String name;

  /**
   * The author email.
   */
  @XmlElement(namespace = "", name = "email")
  private String email;

  /**
   * The organization.
   */
  @XmlElement(namespace = "", name = "organization")
  private String organization;

  /**
   * The URL to the organization page.
   */
  @XmlElement(namespace = "", name = "organizationUrl")
  private String organizationUrl;

  /**
   * Any other content.
   */
  @XmlAnyElement(lax = true)
  public Object[] others;

  /**
   * Constructor.
   */
  protected Author() {
  }

  /**
   * Copy constructor.
   * 
   * @param other
   *          Other author.
   */
  public Author(final Author other) {
    // Strings are immutable, so sharing them is enough; only the others array needs its own copy.
    this.name = other.name;
    this.email = other.email;
    this.organization = other.organization;
    this.organizationUrl = other.organizationUrl;
    // A null others stays null. Arrays.copyOf copies the array only, so its elements are shared
    // with the source author.
    if (other.others != null){
      this.others = Arrays.copyOf(other.others, other.others.length);
    }
  }
  
  /**
   * @return the name
   */
  public String getName() {
    return this.name;
  }

  /**
   * @return the email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @return the organization
   */
  public String getOrganization() {
    return this.organization;
  }

  /**
   * @return the organizationUrl
   */
  public String getOrganizationUrl() {
    return this.organizationUrl;
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Leaves out others. Null fields print as "null".
    return String.format(
        "Author [name=%s, email=%s, organization=%s, organizationUrl=%s]",
        this.name, email, this.organization, this.organizationUrl);
  }

}
