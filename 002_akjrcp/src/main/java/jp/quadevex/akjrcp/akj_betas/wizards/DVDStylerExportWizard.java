package jp.quadevex.akjrcp.akj_betas.wizards;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the DVDStyler export wizard (its pages are not part of this program): only the log
 * that DVDStylerData writes to.
 */
public class DVDStylerExportWizard {
    public static Log log = LogFactory.getLog(DVDStylerExportWizard.class);
}
