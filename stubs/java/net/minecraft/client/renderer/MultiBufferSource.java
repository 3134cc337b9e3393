// Stand-in for the game's vertex buffers; there is no world renderer here, so nothing is buffered.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /**
         * Does nothing here; the game draws its buffered geometry.
         */
        public void endBatch() {
        }
    }
}
