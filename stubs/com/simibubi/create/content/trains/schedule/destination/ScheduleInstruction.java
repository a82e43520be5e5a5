// Stand-in for the trains mod's ScheduleInstruction: written to a tag with its id, made again from one.
package com.simibubi.create.content.trains.schedule.destination;

import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import com.simibubi.create.foundation.utility.Pair;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class ScheduleInstruction {
    public abstract Pair<ItemStack, Component> getSummary();
    public abstract ResourceLocation getId();
    protected abstract void writeAdditional(CompoundTag data);
    protected abstract void readAdditional(CompoundTag data);
    public abstract boolean supportsConditions();

    public void initConfigurationWidgets(ModularGuiLineBuilder builder) {
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        CompoundTag data = new CompoundTag();
        writeAdditional(data);
        tag.m_128359_("Id", getId().toString());
        tag.m_128365_("Data", data);
        return tag;
    }

    public static ScheduleInstruction fromTag(CompoundTag tag) {
        for (Pair<ResourceLocation, Supplier<? extends ScheduleInstruction>> type : Schedule.INSTRUCTION_TYPES) {
            if (!type.first().toString().equals(tag.m_128461_("Id"))) continue;
            ScheduleInstruction instruction = type.second().get();
            instruction.readAdditional(tag.getCompound("Data"));
            return instruction;
        }
        return null;
    }
}
