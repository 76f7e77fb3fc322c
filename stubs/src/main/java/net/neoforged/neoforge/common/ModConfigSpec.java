package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/** Stand-in for NeoForge's ModConfigSpec: keyed values with defaults; a missing, unreadable or out-of-range value reads as its default. */
public class ModConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	/**
	 * The file is never written back, while NeoForge saves defaults and corrected values to disk.
	 */
	public void load(Map<String, String> entries) {
		for (ConfigValue<?> value : values) {
			value.load(entries.get(value.path));
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();

		/**
		 * The comment is dropped here, while NeoForge writes it above the next value in the file.
		 */
		public Builder comment(String comment) {
			return this;
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			IntValue value = new IntValue(path, defaultValue, min, max);
			values.add(value);
			return value;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			BooleanValue value = new BooleanValue(path, defaultValue);
			values.add(value);
			return value;
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(values);
		}
	}

	public abstract static class ConfigValue<T> implements Supplier<T> {
		private final String path;
		private final T defaultValue;
		private T value;

		ConfigValue(String path, T defaultValue) {
			this.path = path;
			this.defaultValue = defaultValue;
			// Reads give the default before any load, where NeoForge throws instead.
			this.value = defaultValue;
		}

		/** The value written in the file, or null when it is not a valid one. */
		abstract T parse(String text);

		void load(String text) {
			T parsed = text == null ? null : parse(text);
			value = parsed == null ? defaultValue : parsed;
		}

		@Override
		public T get() {
			return value;
		}
	}

	public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
		private final int min;
		private final int max;

		IntValue(String path, int defaultValue, int min, int max) {
			super(path, defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override
		Integer parse(String text) {
			try {
				int parsed = Integer.parseInt(text);
				return parsed >= min && parsed <= max ? parsed : null;
			} catch (NumberFormatException e) {
				return null;
			}
		}

		@Override
		public int getAsInt() {
			return get();
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String path, boolean defaultValue) {
			super(path, defaultValue);
		}

		@Override
		Boolean parse(String text) {
			return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
		}
	}
}
