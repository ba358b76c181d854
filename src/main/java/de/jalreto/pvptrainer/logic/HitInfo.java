/*
 * Carries the combat values of one player hit, which HitClassifier reads to judge full, critical,
 * sprint-reset and reach hits. Instances are made through the nested Builder, which starts from
 * defaults, lets callers chain setters and creates the record in build(). toBuilder copies all
 * twelve components back into a fresh Builder, so a variant of an existing hit can be built by
 * changing only a few fields.
 */
package de.jalreto.pvptrainer.logic;

/**
 * Kontext eines einzelnen Spielertreffers – alles, was zur Klassifizierung nötig ist.
 */
public record HitInfo(
        float charge,
        boolean sprinting,
        boolean newSprint,
        double fallDistance,
        boolean onGround,
        boolean climbing,
        boolean inWater,
        boolean blind,
        boolean riding,
        double distance,
        boolean targetMoving,
        boolean targetBlocking) {

    /**
     * Builder mit Vorgaben: volle Ladung, am Boden, Distanz 2,5.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Example: h.toBuilder().sprinting(true).build() yields a hit equal to h except for sprinting,
     * while h itself, being a record, stays unchanged.
     */
    public Builder toBuilder() {
        Builder b = new Builder();
        b.charge = charge;
        b.sprinting = sprinting;
        b.newSprint = newSprint;
        b.fallDistance = fallDistance;
        b.onGround = onGround;
        b.climbing = climbing;
        b.inWater = inWater;
        b.blind = blind;
        b.riding = riding;
        b.distance = distance;
        b.targetMoving = targetMoving;
        b.targetBlocking = targetBlocking;
        return b;
    }

    public static final class Builder {
        private float charge = 1f;
        private boolean sprinting;
        private boolean newSprint;
        private double fallDistance;
        /**
         * With onGround true and fallDistance 0 by default, HitClassifier.critFailReason never
         * reports a crit for a default hit. A crit needs onGround(false), a positive fallDistance
         * and the other blockers left off.
         */
        private boolean onGround = true;
        private boolean climbing;
        private boolean inWater;
        private boolean blind;
        private boolean riding;
        /**
         * 2.5 lies below HitClassifier.REACH_MIN of 2.7, so a default hit is not a reach hit.
         * Setting distance(2.7) or more makes it one.
         */
        private double distance = 2.5;
        private boolean targetMoving;
        private boolean targetBlocking;

        public Builder charge(float v) {
            charge = v;
            return this;
        }

        public Builder sprinting(boolean v) {
            sprinting = v;
            return this;
        }

        public Builder newSprint(boolean v) {
            newSprint = v;
            return this;
        }

        public Builder fallDistance(double v) {
            fallDistance = v;
            return this;
        }

        public Builder onGround(boolean v) {
            onGround = v;
            return this;
        }

        public Builder climbing(boolean v) {
            climbing = v;
            return this;
        }

        public Builder inWater(boolean v) {
            inWater = v;
            return this;
        }

        public Builder blind(boolean v) {
            blind = v;
            return this;
        }

        public Builder riding(boolean v) {
            riding = v;
            return this;
        }

        public Builder distance(double v) {
            distance = v;
            return this;
        }

        public Builder targetMoving(boolean v) {
            targetMoving = v;
            return this;
        }

        public Builder targetBlocking(boolean v) {
            targetBlocking = v;
            return this;
        }

        /**
         * Each call makes a new record from the current field values, so one builder can produce
         * several hits.
         */
        public HitInfo build() {
            return new HitInfo(charge, sprinting, newSprint, fallDistance,
                    onGround, climbing, inWater, blind, riding,
                    distance, targetMoving, targetBlocking);
        }
    }
}
