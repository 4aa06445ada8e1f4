package com.valtevik.publishing.template.binding;

/**
 * The type of the published template.
 */
public enum PublishingTemplateType {
  /**
   * A folder.
   */
  FOLDER,
  /**
   * An archive.
   */
  ARCHIVE;
}
