// Stand-in for Forge's FMLCommonSetupEvent: runs the work it is given on the loading thread.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
    /**
     * Runs the work at once; Forge queues it and returns a future.
     */
    public void enqueueWork(Runnable work) { work.run(); }
}
