// Stand-in for the game's network buffer: writes and reads real bytes, var-ints and UTF-8 strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Reads come only from the array given to the constructor, so, unlike the game's single
     * buffer, bytes written to an instance cannot be read back from it.
     */
    private byte[] in;
    private int readIndex;

    public FriendlyByteBuf() {
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.in = bytes;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private int readByte() {
        if (in == null || readIndex >= in.length) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return in[readIndex++] & 0xFF;
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) out.write((int) (value >>> shift));
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | readByte();
        return value;
    }

    public void writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String readUtf() {
        int length = readVarInt();
        // No upper limit on string length is checked, unlike the game, which rejects strings over
        // its maximum.
        if (length < 0 || readIndex + length > in.length) throw new IndexOutOfBoundsException("string past the end of the buffer");
        String text = new String(Arrays.copyOfRange(in, readIndex, readIndex + length), StandardCharsets.UTF_8);
        readIndex += length;
        return text;
    }
}
