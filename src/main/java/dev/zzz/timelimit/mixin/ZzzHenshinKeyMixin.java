/*
 * Cancels the transform key's press while ZzzTimeLimitClient.isHenshinBlocked() is true.
 */
package dev.zzz.timelimit.mixin;

import dev.zzz.timelimit.ZzzTimeLimitClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.kamenriderzzz.init.KamenRiderZzzModKeyMappings$1")
public abstract class ZzzHenshinKeyMixin {
	@Inject(method = "setDown", at = @At("HEAD"), cancellable = true)
	private void zzzTimeLimit$blockDuringRecharge(boolean down, CallbackInfo ci) {
		// Only presses are blocked; releases always reach setDown so the key cannot stay held.
		if (down && ZzzTimeLimitClient.isHenshinBlocked()) {
			ci.cancel();
		}
	}
}
