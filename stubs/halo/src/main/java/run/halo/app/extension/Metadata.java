package run.halo.app.extension;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * Host stand-in: the metadata of an extension.
 */
@Data
public class Metadata {

    private String name;

    private String generateName;

    private Map<String, String> annotations;

    private Set<String> finalizers;

    private Instant deletionTimestamp;

    private Long version;
}
