package run.halo.app.extension;

import lombok.Data;

/**
 * Host stand-in: base class of extensions, holding their metadata.
 */
@Data
public abstract class AbstractExtension implements ExtensionOperator {

    private Metadata metadata;
}
