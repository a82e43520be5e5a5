/*
 * Defines a train schedule instruction that holds a sound id and a volume percentage. The editor
 * builds one selection input from ClientSoundCache.cachedSounds and another with eleven volume
 * steps, keeping a supplier for each input's state. writeAdditional copies those states back into
 * the fields before saving, so editor changes reach soundId and volume only when the instruction
 * is written. readAdditional restores both fields.
 */
package cz.belletro.trainannouncer.schedule;

import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import com.simibubi.create.foundation.utility.Pair;

import cz.belletro.trainannouncer.network.ClientSoundCache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class PlaySoundInstruction extends ScheduleInstruction {

    /**
     * An empty id means no sound is chosen, and the summary then shows the "none" text.
     */
    public String soundId = "";
    public int volume = 100;

    /**
     * Both suppliers are set only by initConfigurationWidgets. If the editor was never opened they
     * stay null, and writeAdditional saves the fields unchanged.
     */
    @OnlyIn(Dist.CLIENT)
    private transient Supplier<Integer> soundStateSupplier;
    @OnlyIn(Dist.CLIENT)
    private transient Supplier<Integer> volumeStateSupplier;

    @Override
    public Pair<ItemStack, Component> getSummary() {
        if (soundId == null || soundId.isEmpty()) {
            return Pair.of(new ItemStack(Items.f_41859_), Component.m_237115_("trainannouncer.schedule.instruction.play_sound.none"));
        }
        return Pair.of(new ItemStack(Items.f_41859_), Component.m_237113_(soundId + " - " + volume + "%"));
    }

    @Override
    public ResourceLocation getId() {
        return new ResourceLocation("trainannouncer", "play_sound");
    }

    @Override
    protected void writeAdditional(CompoundTag data) {
        if (soundStateSupplier != null) {
            int idx = soundStateSupplier.get();
            // An index outside the cache clears the id. For example, with an empty cache the
            // placeholder option has state 0, which matches no entry.
            if (idx >= 0 && idx < ClientSoundCache.cachedSounds.size()) {
                soundId = ClientSoundCache.cachedSounds.get(idx);
            } else {
                soundId = "";
            }
        }
        
        // The volume selector works in steps of 10%
        if (volumeStateSupplier != null) {
            // For example, selector state 7 becomes volume 70.
            volume = volumeStateSupplier.get() * 10;
        }

        data.m_128359_("SoundId", soundId);
        data.m_128405_("Volume", volume);
    }

    @Override
    protected void readAdditional(CompoundTag data) {
        soundId = data.m_128461_("SoundId");
        // When the volume check fails, volume defaults to 100 instead of 0.
        volume = data.m_128441_("Volume") ? data.m_128451_("Volume") : 100;
    }

    @Override
    public boolean supportsConditions() {
        return false;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void initConfigurationWidgets(ModularGuiLineBuilder builder) {
        List<Component> options = new ArrayList<>();
        if (ClientSoundCache.cachedSounds.isEmpty()) {
            options.add(Component.m_237113_("No sounds found"));
        } else {
            for (String s : ClientSoundCache.cachedSounds) {
                options.add(Component.m_237113_(s));
            }
        }

        List<Component> volOptions = new ArrayList<>();
        for (int i = 0; i <= 100; i += 10) {
            volOptions.add(Component.m_237113_(i + "%"));
        }

        builder.addSelectionScrollInput(0, 75, (input, label) -> {
            input.forOptions(options);
            // If the id is not in the cache, indexOf returns -1 and the input's state is left as
            // it is.
            int index = ClientSoundCache.cachedSounds.indexOf(soundId);
            if (index != -1) {
                input.setState(index);
            }
            soundStateSupplier = input::getState;
        }, "Sound");

        builder.addSelectionScrollInput(80, 40, (input, label) -> {
            input.forOptions(volOptions);
            // Integer division maps the stored volume onto the eleven options, so 75 becomes state
            // 7, which shows 70%.
            input.setState(volume / 10);
            volumeStateSupplier = input::getState;
        }, "Volume");
    }
}
