// Stand-in for Fabric (an outside service): with keeps the kits it is given and logs them under
// the tag "Fabric".
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

public class Fabric {

    private final Collection<Kit> kits;

    private Fabric(Collection<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        Log.i("Fabric", "with " + kits.length + " kits");
        return new Fabric(Arrays.asList(kits));
    }

    public Collection<Kit> getKits() {
        return kits;
    }
}
