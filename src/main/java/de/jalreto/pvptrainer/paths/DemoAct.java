/*
 * Lists the demonstrator bot's action phases; the enum holds no state or behaviour of its own.
 */
package de.jalreto.pvptrainer.paths;

/**
 * Demonstrator-bot action phases.
 */
public enum DemoAct {
    IDLE, APPROACH, WAIT, BACK_OFF, MELEE_FULL, MELEE_CRIT, BREAK_SHIELD,
    PUNISH_HITS, SWAP_TO_SWORD,
    CLIMB, FALL_SMASH, WIND_JUMP, DODGE, JAB, CHARGE, LUNGE,
    DRAW, SHOOT, STRAFE_SHOOT, FIRE_CROSSBOW, SWITCH_MELEE,
    SHIELD_UP, ZIGZAG, THROW, RECALL, RIPTIDE_LAUNCH,
    PLACE_CRYSTAL, DETONATE, ANCHOR, TOTEM_SWAP, SNOWBALL, THROW_PEARL,
    WATER_CLUTCH, WEB, EAT_APPLE
}
