package com.valtevik.publishing.template;

/**
 * 
 * Enum which contains the publish formats.
 *
 */
public enum ErrorPublishingTemplateType {
  
  /**
   * COMMON is the type used for every problem raised while loading a descriptor.
   */
  WEBHELP, PDF, COMMON;

}
