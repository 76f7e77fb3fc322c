/*
 * Turns a press of this key into a quick drive unequip when no screen is open and
 * ZzzTimeLimitClient.shouldQuickUnequipDrive() allows it: the payload is sent and setDown is
 * cancelled. The matching release is then cancelled too. The shadowed isDownOld is set by hand on
 * both the press and its release.
 */
package dev.zzz.timelimit.mixin;

import dev.zzz.timelimit.DriveQuickUnequipPayload;
import dev.zzz.timelimit.ZzzTimeLimitClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.kamenriderzzz.init.KamenRiderZzzModKeyMappings$5")
public abstract class ZzzOuthenshinKeyMixin {
	@Shadow
	private boolean isDownOld;

	/**
	 * True only between a press taken over by the quick unequip and its release; other releases
	 * run setDown normally.
	 */
	private boolean zzzTimeLimit$consumedQuickUnequipPress;

	@Inject(method = "setDown", at = @At("HEAD"), cancellable = true)
	private void zzzTimeLimit$quickUnequipDrive(boolean down, CallbackInfo ci) {
		if (down) {
			if (Minecraft.getInstance().screen == null && ZzzTimeLimitClient.shouldQuickUnequipDrive()) {
				// Set by hand because cancelling setDown stops it from updating this state itself.
				this.isDownOld = true;
				this.zzzTimeLimit$consumedQuickUnequipPress = true;
				DriveQuickUnequipPayload.send();
				ci.cancel();
			}
			return;
		}

		// Swallows the release that pairs with a taken-over press and clears both flags for the
		// next press.
		if (this.zzzTimeLimit$consumedQuickUnequipPress) {
			this.isDownOld = false;
			this.zzzTimeLimit$consumedQuickUnequipPress = false;
			ci.cancel();
		}
	}
}
