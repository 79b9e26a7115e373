/*
 * Parses one rollout's JSON into a Rollout, and holds a shared encoder-backed serializer built
 * once when the class loads.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RolloutParser {
  public static final DataStoreSerializer PARSER;

  public static Rollout parseRollout(String serializedRolloutsInfo) throws JSONException {
    JSONObject rolloutMetadata = new JSONObject(serializedRolloutsInfo);
    // Each getString or getLong throws JSONException if its key is missing, so a partial object
    // yields no Rollout.
    String rolloutId = rolloutMetadata.getString("rolloutId");
    String parameterKey = rolloutMetadata.getString("parameterKey");
    String parameterValue = rolloutMetadata.getString("parameterValue");
    String variantId = rolloutMetadata.getString("variantId");
    long templateVersion = rolloutMetadata.getLong("templateVersion");
    // Values over 256 characters are cut to their first 256, so a 300-character value keeps
    // characters 0 to 255.
    if (parameterValue.length() > 256)
    {
      parameterValue = parameterValue.substring(0, 256);
    }

    return new Rollout(rolloutId, parameterKey, parameterValue, variantId, templateVersion);
  }

  static
  {
    EncoderConfigBuilder encoderConfigBuilder = new EncoderConfigBuilder();
    encoderConfigBuilder.registerEncoder(RolloutParser.class, ObjectEncoder.INSTANCE);
    encoderConfigBuilder.registerEncoder(Rollout.class, ObjectEncoder.INSTANCE);
    PARSER = new DataStoreSerializer(encoderConfigBuilder);
  }
}
