package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Stand-in for NeoForge's AttachmentType: data that each holder gets made from a default. */
public final class AttachmentType<T> {
	private final Supplier<T> defaultValue;

	public AttachmentType(Supplier<T> defaultValue) {
		this.defaultValue = defaultValue;
	}

	public T create() {
		return defaultValue.get();
	}
}
