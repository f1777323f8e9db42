// Stand-in for Minecraft's EquipmentSlotGroup: which slots a modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
            case ARMOR -> slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND;
            default -> name().equals(slot.name());
        };
    }
}
