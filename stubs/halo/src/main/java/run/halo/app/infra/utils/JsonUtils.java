/*
 * Converts JSON through one shared mapper that writes java.time values as ISO text and ignores
 * unknown fields; failures become IllegalArgumentException.
 */
package run.halo.app.infra.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

/**
 * Host stand-in: JSON reading and writing with the host's mapper.
 */
public final class JsonUtils {

    public static final ObjectMapper DEFAULT_JSON_MAPPER = new ObjectMapper().registerModule(new JavaTimeModule())
        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private JsonUtils() {
    }

    public static <T> T jsonToObject(String json, Class<T> type) {
        try {
            return DEFAULT_JSON_MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static String objectToJson(Object object) {
        try {
            return DEFAULT_JSON_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
