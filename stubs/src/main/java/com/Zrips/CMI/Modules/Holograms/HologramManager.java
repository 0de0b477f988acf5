/* Stand-in for CMI's HologramManager: the holograms added and not yet removed. */
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;

public class HologramManager {

    private final List<CMIHologram> holograms = new ArrayList<>();

    public void addHologram(CMIHologram hologram) {
        holograms.add(hologram);
        hologram.manager = this;
    }

    /** The holograms shown now (stand-in only). */
    public List<CMIHologram> getHolograms() { return holograms; }
}
