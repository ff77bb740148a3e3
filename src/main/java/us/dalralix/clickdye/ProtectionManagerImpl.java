/*
 * Combines protection services into one check that allows building only if every service agrees,
 * asking them in list order and stopping at the first refusal. The list is copied once at
 * construction, so later changes to the given collection have no effect.
 */
package us.dalralix.clickdye;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.dalralix.clickdye.api.external.ProtectionManager;
import us.dalralix.clickdye.api.external.ProtectionService;

public final class ProtectionManagerImpl implements ProtectionManager {
    private final List<? extends ProtectionService> services;

    public ProtectionManagerImpl(Collection<? extends ProtectionService> services) {
        this.services = ImmutableList.copyOf(services);
    }

    @Override
    public boolean canBuild(Player p, Location l) {
        for (ProtectionService service : services) {
            if (!service.canBuild(p, l))
                return false;
        }
        // Also reached when there are no services, so an empty manager allows building.
        return true;
    }

    @Override
    public Collection<? extends ProtectionService> getServices() {
        return Collections.unmodifiableList(services);
    }

    @Override
    public int getServiceCount() {
        return services.size();
    }
}
