package com.valtevik.publishing.template.binding;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * A list of parameters
 */
public class Parameters {

  /**
   * A list of parameters
   */
  @XmlElement(name = "parameter", namespace = "")
  private List<Parameter> paramsList;
  /**
   * Element that specifies an external file with parameters
   */
  @XmlElement(name = "load-parameters", namespace = "")
  private LoadParameters loadParameters;

  /**
   * @return A list of parameters
   */
  public List<Parameter> getParamsList() {
    // Can be null when the element has no parameter children.
    return paramsList;
  }

  /**
   * @return Element that specifies an external file with parameters
   */
  public LoadParameters getLoadParametersFile() {
    // Can be null when no load-parameters element is present.
    return loadParameters;
  }

}
