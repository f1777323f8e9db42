// Stand-in for Minecraft's AABB: an axis-aligned box with a segment test.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB inflate(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public AABB expandTowards(Vec3 v) {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** True when the segment from start to end enters this box; one starting inside it never does. */
    public boolean clips(Vec3 start, Vec3 end) {
        // Minecraft's clip gives the entry point as an Optional; this stub gives only whether
        // there is one.
        if (start.x > minX && start.x < maxX && start.y > minY && start.y < maxY && start.z > minZ && start.z < maxZ) return false;
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double[] s = {start.x, start.y, start.z}, d = {end.x - start.x, end.y - start.y, end.z - start.z};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return false;
                continue;
            }
            double t1 = (lo[i] - s[i]) / d[i], t2 = (hi[i] - s[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
        }
        return tMin <= tMax;
    }
}
