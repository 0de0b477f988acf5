/* Stand-in for DecentHolograms' DHAPI class: present so that the hologram hook finds it; nothing calls into it. */
package eu.decentsoftware.holograms.api;

public final class DHAPI {
    private DHAPI() {}
}
