/*
 * Holds one shared VideoFileProcessor, created when this class is initialised.
 */
package app.video;

import app.videoeditor.VideoFileProcessor;

public abstract class Operations {
   public static final VideoFileProcessor operations = new VideoFileProcessor();
}
