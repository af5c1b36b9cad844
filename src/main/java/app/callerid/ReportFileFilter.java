/*
 * Kinds 0 and 1 both accept "ZC-" plus 32 uppercase hex digits and ".json", the names saveReport
 * writes. Any other kind accepts names ending in ".envelope".
 */
package app.callerid;

import java.io.File;
import java.io.FilenameFilter;

/** Filename filters for on-disk report files. */
public final class ReportFileFilter implements FilenameFilter {
  public final int kind;

  public ReportFileFilter(int kind) {
    this.kind = kind;
  }

  @Override public boolean accept(File dir, String name) {
    switch (kind) {
      case 0:
        return name.matches("ZC-[A-F0-9]{32}\\.json");
      case 1:
        return name.matches("ZC-[A-F0-9]{32}\\.json");
      default:
        return name.endsWith(".envelope");
    }
  }
}
