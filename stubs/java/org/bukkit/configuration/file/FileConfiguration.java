// Stand-in for the Paper API (the Minecraft server is not rebuilt): a YAML config read and written
// with SnakeYAML, with dotted paths; ConfigurationSerializable values are kept as maps with "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps the config as nested maps under dot-separated paths, reading and writing them with
 * SnakeYAML and turning maps tagged "==" into registered objects and back.
 */
public class FileConfiguration {
    private final Map<String, Object> root;

    private FileConfiguration(Map<String, Object> root) { this.root = root; }

    /** An empty config when the file does not exist. */
    @SuppressWarnings("unchecked")
    public static FileConfiguration load(File file) {
        if (!file.exists()) return new FileConfiguration(new LinkedHashMap<>());
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> map = new Yaml().load(reader);
            return new FileConfiguration(map == null ? new LinkedHashMap<>() : (Map<String, Object>) fromYaml(map));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(root)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof List<?> list) return new ArrayList<>(list.stream().map(FileConfiguration::fromYaml).toList());
        if (!(value instanceof Map<?, ?> map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((k, v) -> copy.put(String.valueOf(k), fromYaml(v)));
        if (!copy.containsKey("==")) return copy;
        Object object = ConfigurationSerialization.deserializeObject(copy);
        return object != null ? object : copy;
    }

    private static Object toYaml(Object value) {
        if (value instanceof List<?> list) return list.stream().map(FileConfiguration::toYaml).toList();
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(k, toYaml(v)));
            return copy;
        }
        if (!(value instanceof ConfigurationSerializable serializable)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", value.getClass().getName());
        serializable.serialize().forEach((k, v) -> map.put(k, toYaml(v)));
        return map;
    }

    public Object get(String path) {
        Object value = root;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) return null;
            value = map.get(part);
        }
        return value;
    }

    /** A null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < parts.length - 1; i++)
            map = (Map<String, Object>) map.compute(parts[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        if (value == null) map.remove(parts[parts.length - 1]);
        else map.put(parts[parts.length - 1], value);
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }

    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }

    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        // Only String elements are kept, so numbers and booleans in the list are dropped here,
        // unlike Bukkit, which returns them converted to strings.
        return list == null ? new ArrayList<>() : new ArrayList<>(list.stream().filter(String.class::isInstance).map(String.class::cast).toList());
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<?> list = getList(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list.stream().filter(Map.class::isInstance).map(m -> (Map<?, ?>) m).toList());
    }

    public Location getLocation(String path) { return get(path) instanceof Location location ? location : null; }
}
