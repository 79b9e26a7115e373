/*
 * Immutable holder that keeps one texture, one render and one scale configuration together so they
 * can be passed as one value.
 */
package unnamed;

public final class ConfigTriple {
    public final TextureConfig textureConfig;
    public final RenderConfig renderConfig;
    public final ScaleConfig scaleConfig;

    public ConfigTriple(
            TextureConfig textureConfig,
            RenderConfig renderConfig,
            ScaleConfig scaleConfig) {
        this.textureConfig = textureConfig;
        this.renderConfig = renderConfig;
        this.scaleConfig = scaleConfig;
    }
}
