// Stand-in for Minecraft's client main: a single-player game that runs chat commands typed on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public static void main(String[] args) throws Exception {
        // Fixed directory and player name here; Minecraft's main takes both from its arguments.
        Minecraft minecraft = new Minecraft(new File("run"), "Dev");
        ServerPlayer player = (ServerPlayer) minecraft.f_91074_;
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Logged in as Dev. Type commands, e.g. /trainannouncer list");
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) continue;
            int told = player.messages.size();
            minecraft.server.runCommand(player, line.strip());
            minecraft.server.tick();
            minecraft.tick();
            System.out.println("> " + line.strip());
            player.messages.subList(told, player.messages.size()).forEach(message -> System.out.println(message.getString()));
        }
    }
}
