/* Stand-in for ExcellentJobs' API: records each block break it is told of. */
package su.nightexpress.excellentjobs.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public final class JobsAPI {

    /** The breaks reported so far, as "player material" (stand-in only). */
    public static final List<String> BREAKS = new ArrayList<>();

    private JobsAPI() {}

    public static void handleBlockBreak(Player player, Material material) {
        BREAKS.add(player.getName() + " " + material);
        System.out.println("[ExcellentJobs] " + player.getName() + " broke " + material);
    }
}
