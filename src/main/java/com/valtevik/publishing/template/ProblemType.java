package com.valtevik.publishing.template;

/**
 * Publishing template problem types.
 */
public enum ProblemType {
  /**
   * Severity of a template problem. JAXB warnings map to WARNING; every other severity maps to
   * ERROR.
   */
  WARNING, ERROR;
}
