package com.valtevik.publishing.template;

import org.apache.tools.ant.Project;

/**
 * Ant logger.
 */
public interface AntLogger {

  /**
   * @param msg Message to log. 
   * @param level Level to log.
   */
  void log(String msg, int level);

  /**
   * @param msg Message to log in default level.
   */
  default void log(String msg) {
    // Messages logged without a level go out at Project.MSG_INFO.
    this.log(msg, Project.MSG_INFO);
  }

  /**
   * @param msg Message to log as a warn.
   */
  default void warn(String msg) {
    this.log(msg, Project.MSG_WARN);
  }

}
