// Stand-in for Minecraft's FriendlyByteBuf: writes values to bytes and reads them back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    /**
     * Fixed at 1 MiB; the buffer behind Minecraft's grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 20);
    private boolean reading;

    private ByteBuffer in() {
        // The first read flips for good, so all writes must come before any read.
        if (!reading) { bytes.flip(); reading = true; }
        return bytes;
    }

    public void writeInt(int value) { bytes.putInt(value); }
    public int readInt() { return in().getInt(); }
    public void writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); }
    public boolean readBoolean() { return in().get() != 0; }

    public void m_130070_(String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // A four-byte length here; Minecraft writes a VarInt and caps strings at 32767.
        writeInt(data.length);
        bytes.put(data);
    }

    public String m_130277_() {
        byte[] data = new byte[readInt()];
        in().get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    public void m_130077_(UUID id) { bytes.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(in().getLong(), in().getLong()); }
    /**
     * Three ints here; Minecraft packs a BlockPos into one long.
     */
    public void m_130064_(BlockPos pos) { bytes.putInt(pos.m_123341_()).putInt(pos.m_123342_()).putInt(pos.m_123343_()); }
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public <T> void m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
        writeInt(values.size());
        values.forEach(value -> writer.accept(this, value));
    }

    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
        int size = readInt();
        C values = factory.apply(size);
        for (int i = 0; i < size; i++) values.add(reader.apply(this));
        return values;
    }
}
