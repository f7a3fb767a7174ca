// Stand-in for Google's AdWords conversion reporter (an ad service): it logs each conversion
// under the tag "AdWordsConversionReporter".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
        Log.i("AdWordsConversionReporter", "report " + conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
