/*
 * Client screen for editing a station announcer block entity. It shows two corner coordinates, a
 * sound picker filled from the client's cached sound names, a volume picker and a zone-outline
 * toggle. The widgets are seeded from the block entity's stored fields when they are built. Edits
 * stay in the widgets and the local showZone flag until Save is pressed. saveData then resolves
 * the coordinate text, writes every field back onto the block entity and sends the same values to
 * the server in one packet, while rendering draws a framed panel, labels and the current picker
 * values before handing off to the superclass.
 */
package cz.belletro.trainannouncer.client;

import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import cz.belletro.trainannouncer.TrainAnnouncerMod;
import cz.belletro.trainannouncer.block.StationAnnouncerBlockEntity;
import cz.belletro.trainannouncer.network.ClientSoundCache;
import cz.belletro.trainannouncer.network.UpdateStationPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class StationAnnouncerScreen extends Screen {
    private final StationAnnouncerBlockEntity be;
    private EditBox x1Box, y1Box, z1Box, x2Box, y2Box, z2Box;
    private SelectionScrollInput soundInput;
    private SelectionScrollInput volumeInput;
    /**
     * Working copy of the outline flag; the toggle button flips only this, and it reaches the
     * block entity only through saveData.
     */
    private boolean showZone;

    public StationAnnouncerScreen(StationAnnouncerBlockEntity be) {
        super(Component.m_237113_("Station Announcer"));
        this.be = be;
        this.showZone = be.showZone;
    }

    @Override
    protected void m_7856_() {
        // Widgets here and the panel in the render method are placed from this centre and a top
        // edge 90 pixels above the vertical middle, so both methods must use the same offsets.
        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 2 - 90;

        x1Box = new EditBox(this.f_96547_, centerX - 30, startY + 15, 30, 18, Component.m_237119_());
        // Boxes are seeded with the raw text saved last time rather than the resolved positions,
        // so relative entries such as ~3 reappear as typed.
        x1Box.m_94144_(be.rawX1);
        this.m_142416_(x1Box);
        y1Box = new EditBox(this.f_96547_, centerX + 10, startY + 15, 30, 18, Component.m_237119_());
        y1Box.m_94144_(be.rawY1);
        this.m_142416_(y1Box);
        z1Box = new EditBox(this.f_96547_, centerX + 50, startY + 15, 30, 18, Component.m_237119_());
        z1Box.m_94144_(be.rawZ1);
        this.m_142416_(z1Box);

        x2Box = new EditBox(this.f_96547_, centerX - 30, startY + 45, 30, 18, Component.m_237119_());
        x2Box.m_94144_(be.rawX2);
        this.m_142416_(x2Box);
        y2Box = new EditBox(this.f_96547_, centerX + 10, startY + 45, 30, 18, Component.m_237119_());
        y2Box.m_94144_(be.rawY2);
        this.m_142416_(y2Box);
        z2Box = new EditBox(this.f_96547_, centerX + 50, startY + 45, 30, 18, Component.m_237119_());
        z2Box.m_94144_(be.rawZ2);
        this.m_142416_(z2Box);

        // Sound bar
        List<Component> soundOptions = new ArrayList<>();
        // With an empty cache a single placeholder option is shown, and saveData then stores an
        // empty sound id instead of indexing the cache.
        if (ClientSoundCache.cachedSounds.isEmpty()) soundOptions.add(Component.m_237113_("No sounds"));
        else for (String s : ClientSoundCache.cachedSounds) soundOptions.add(Component.m_237113_(s));

        soundInput = new SelectionScrollInput(centerX - 90, startY + 80, 130, 18);
        soundInput.forOptions(soundOptions);
        // If the stored sound is no longer in the cache, indexOf gives -1 and the picker keeps its
        // initial state.
        int sIdx = ClientSoundCache.cachedSounds.indexOf(be.soundId);
        if (sIdx != -1) soundInput.setState(sIdx);
        this.m_142416_(soundInput);

        // Volume Bar (Small)
        List<Component> volOptions = new ArrayList<>();
        // Options run from 100% down to 0% in steps of 10, eleven entries, so index i means 100 -
        // 10i percent.
        for (int i = 100; i >= 0; i -= 10) volOptions.add(Component.m_237113_(i + "%"));
        volumeInput = new SelectionScrollInput(centerX + 45, startY + 80, 45, 18);
        volumeInput.forOptions(volOptions);
        // Inverse of that mapping: volume 70 gives 10 - 7 = 3, the 70% entry, and integer division
        // maps 75 to the same entry.
        volumeInput.setState(10 - (be.volume / 10));
        this.m_142416_(volumeInput);

        // The label is rebuilt on every click so it tracks the local flag.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Zone Outline: " + (showZone ? "ON" : "OFF")), btn -> {
            showZone = !showZone;
            btn.m_93666_(Component.m_237113_("Zone Outline: " + (showZone ? "ON" : "OFF")));
        }).m_252987_(centerX - 90, startY + 115, 180, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save Settings"), btn -> {
            // saveData runs before the following call so the widget values are read first.
            saveData(); this.f_96541_.m_91152_(null);
        }).m_252987_(centerX - 90, startY + 145, 180, 20).m_253136_());
    }

    /**
     * Turns one coordinate box into an absolute coordinate. Blank text gives blockCoord +
     * defaultOffset, a bare ~ gives blockCoord, ~n gives blockCoord + n, a plain integer is used
     * as is, and text that fails to parse falls back to blockCoord + defaultOffset. With the block
     * at x = 100, blank gives 95 for the first corner, ~4 gives 104 and 20 gives 20.
     */
    private int parseCoord(EditBox box, int blockCoord, int defaultOffset) {
        String val = box.m_94155_().trim();
        if (val.isEmpty()) return blockCoord + defaultOffset;
        if (val.startsWith("~")) {
            String num = val.substring(1).trim();
            if (num.isEmpty()) return blockCoord;
            try { return blockCoord + Integer.parseInt(num); } catch (Exception e) { return blockCoord + defaultOffset; }
        }
        try { return Integer.parseInt(val); } catch (Exception e) { return blockCoord + defaultOffset; }
    }

    private void saveData() {
        BlockPos blockPos = be.m_58899_();
        // Blank first-corner boxes default to five blocks below the block on each axis and blank
        // second-corner boxes to five above, giving an 11-block cube around it when all six are
        // blank.
        BlockPos b1 = new BlockPos(parseCoord(x1Box, blockPos.m_123341_(), -5), parseCoord(y1Box, blockPos.m_123342_(), -5), parseCoord(z1Box, blockPos.m_123343_(), -5));
        BlockPos b2 = new BlockPos(parseCoord(x2Box, blockPos.m_123341_(), 5), parseCoord(y2Box, blockPos.m_123342_(), 5), parseCoord(z2Box, blockPos.m_123343_(), 5));
        // The picker index is used directly as the cache index, which assumes the cache order
        // still matches the options built when the widgets were created.
        String sound = ClientSoundCache.cachedSounds.isEmpty() ? "" : ClientSoundCache.cachedSounds.get(soundInput.getState());
        // Same index-to-percent mapping as the options: state 3 gives 70.
        int vol = (10 - volumeInput.getState()) * 10;

        // Trimmed raw text is kept alongside the resolved positions so the next opening shows the
        // entries as typed.
        String rx1 = x1Box.m_94155_().trim(), ry1 = y1Box.m_94155_().trim(), rz1 = z1Box.m_94155_().trim();
        String rx2 = x2Box.m_94155_().trim(), ry2 = y2Box.m_94155_().trim(), rz2 = z2Box.m_94155_().trim();

        // The block entity is updated on the client right away as well as through the packet
        // below.
        be.pos1 = b1; be.pos2 = b2; be.soundId = sound; be.volume = vol; be.showZone = showZone;
        be.rawX1 = rx1; be.rawY1 = ry1; be.rawZ1 = rz1; be.rawX2 = rx2; be.rawY2 = ry2; be.rawZ2 = rz2;
        // The packet carries the block position so the server can find the block entity, plus
        // every value just written locally.
        TrainAnnouncerMod.CHANNEL.sendToServer(new UpdateStationPacket(be.m_58899_(), b1, b2, sound, vol, showZone, rx1, ry1, rz1, rx2, ry2, rz2));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 2 - 90;

        // Panel background 210 by 195 pixels, followed by four two-pixel strips that frame its
        // edges.
        graphics.m_280509_(centerX - 105, startY - 15, centerX + 105, startY + 180, 0xFFE2D6C0);
        graphics.m_280509_(centerX - 105, startY - 15, centerX + 105, startY - 13, 0xFF6F5E4B);
        graphics.m_280509_(centerX - 105, startY + 178, centerX + 105, startY + 180, 0xFF6F5E4B);
        graphics.m_280509_(centerX - 105, startY - 15, centerX - 103, startY + 180, 0xFF6F5E4B);
        graphics.m_280509_(centerX + 103, startY - 15, centerX + 105, startY + 180, 0xFF6F5E4B);

        // The title is centred by subtracting half its rendered width from the centre.
        graphics.m_280056_(this.f_96547_, "Station Announcer", centerX - this.f_96547_.m_92895_("Station Announcer") / 2, startY - 7, 0x4A3B2C, false);
        graphics.m_280056_(this.f_96547_, "Pos 1:", centerX - 95, startY + 20, 0x4A3B2C, false);
        graphics.m_280056_(this.f_96547_, "Pos 2:", centerX - 95, startY + 50, 0x4A3B2C, false);
        graphics.m_280056_(this.f_96547_, "Sound:", centerX - 90, startY + 70, 0x4A3B2C, false);
        graphics.m_280056_(this.f_96547_, "Vol:", centerX + 45, startY + 70, 0x4A3B2C, false);

        // Backgrounds behind the scroll inputs
        graphics.m_280509_(centerX - 90, startY + 80, centerX + 40, startY + 98, 0xFFC9BCA5);
        graphics.m_280509_(centerX + 45, startY + 80, centerX + 90, startY + 98, 0xFFC9BCA5);

        // Falls back to the placeholder when the cache is empty or the state is out of range, so
        // get never sees a bad index.
        String soundText = "No sounds";
        if (!ClientSoundCache.cachedSounds.isEmpty() && soundInput.getState() >= 0 && soundInput.getState() < ClientSoundCache.cachedSounds.size()) {
            soundText = ClientSoundCache.cachedSounds.get(soundInput.getState());
        }
        String volText = ((10 - volumeInput.getState()) * 10) + "%";

        // Both values are centred in their box: the sound box spans centerX - 90 to + 40, centre -
        // 25, and the volume box + 45 to + 90, centre near + 67.
        graphics.m_280056_(this.f_96547_, soundText, centerX - 25 - this.f_96547_.m_92895_(soundText) / 2, startY + 85, 0x4A3B2C, false);
        graphics.m_280056_(this.f_96547_, volText, centerX + 67 - this.f_96547_.m_92895_(volText) / 2, startY + 85, 0x4A3B2C, false);

        // The superclass call comes last, after the panel, so the widgets are drawn over it.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
