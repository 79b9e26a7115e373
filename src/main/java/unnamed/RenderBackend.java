/*
 * Choices of rendering backend: automatic selection, OpenGL or Vulkan.
 */
package unnamed;

public enum RenderBackend {
    AUTO,
    OPEN_GL,
    VULKAN
}
