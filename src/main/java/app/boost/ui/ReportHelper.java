/*
 * reportDealResult only forwards to reportResult; String.valueOf turns a null result into the text
 * "null" rather than failing.
 */
package app.boost.ui;

import mobi.norlevio.browserlibrary.LibConstants;

/** Clicks on result-page cards (logged, see TapReporter). */
public class ReportHelper {

    public static void reportResult(LibConstants.AnalyseDealResultEnum result) {
        TapReporter.event("deal_result", String.valueOf(result));
    }

    public static void reportDealResult(LibConstants.AnalyseDealResultEnum result) {
        reportResult(result);
    }
}
