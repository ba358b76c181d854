package de.jalreto.pvptrainer.paths;

/**
 * One lesson on a path: its arena, rule, loadouts, bots and demo acts.
 *
 * @param practiceKit loadout for the practice fight
 * @param examKit     loadout for the exam fight
 * @param examBot     the exam opponent's profile
 * @param demoTarget  the target's state in the demo
 */
public record PathLesson(LessonId id, String name, String icon,
                         Variant variant, Rule rule, Kit practiceKit, Kit examKit,
                         Setup practiceBot, Setup examBot, Kit coachKit, Setup demoTarget,
                         DemoAct prep, DemoAct key, DemoAct after, float practiceHealth) {

    // --- text keys: derived from the lesson id ---------------------------------------------

    public String titleKey() {
        // All text keys hang off the lesson id, e.g. "pvptrainer.p.crystal.3.title", so
        // renumbering a lesson moves all its keys.
        return id.keyPrefix() + ".title";
    }

    public String descKey() {
        return id.keyPrefix() + ".desc";
    }

    public String goalKey() {
        return id.keyPrefix() + ".goal";
    }

    public String examKey() {
        return id.keyPrefix() + ".exam";
    }

    public String progressKey() {
        return id.keyPrefix() + ".progress";
    }

    public String tipKey() {
        return id.keyPrefix() + ".tip";
    }

    /** Key of the i-th demo commentary line. */
    public String demoKey(int i) {
        return id.keyPrefix() + ".demo." + i;
    }

    /**
     * logKey of the exam technique: the first ability in this priority order that the exam bot
     * has, "melee" otherwise.
     */
    public String examTechnique() {
        // Order decides: a bot with both CRYSTAL and SHIELD reports CRYSTAL's logKey. Abilities
        // outside this array never count.
        for (Ability a : new Ability[]{Ability.CRYSTAL, Ability.WIND_MACE, Ability.TRIDENT,
                Ability.CROSSBOW, Ability.BOW, Ability.PEARL, Ability.TOTEM, Ability.SPEAR, Ability.SHIELD}) {
            if (examBot.has(a)) {
                return a.logKey();
            }
        }
        // Also the result for a bot with no abilities at all.
        return "melee";
    }
}
