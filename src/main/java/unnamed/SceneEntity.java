/*
 * Models a node in a scene tree with position, size, color, scale, rotation, clip bounds and blend
 * settings. Children are kept in copy-on-write lists. addChild and removeChild keep the parent and
 * scene links consistent across a whole subtree through attachScene. Transforms are composed from
 * the root down by computeMatrix. mapToLocal inverts the result for hit testing in containsPoint.
 * update drives modifiers, then listeners, then children, depth first, each frame.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SceneEntity {
   public static final EntityComparator DEPTH_COMPARATOR = new EntityComparator((byte)14);
   public static final FloatArrayCache MATRIX_POOL = new FloatArrayCache((byte)6);
   public static final FloatArrayCache POINT_POOL = new FloatArrayCache((byte)5);
   public final float originY;
   public float green;
   public int layer;
   public final float originX;
   public float x;
   public float y;
   public short dstBlend;
   public final ModifierList modifiers;
   public float width;
   public float height;
   public String kind;
   public float red;
   public float blue;
   public final CopyOnWriteArrayList listeners;
   public float alpha;
   public float clipTop;
   public float clipRight;
   public float clipBottom;
   public final CopyOnWriteArrayList children;
   public float scaleY;
   public Scene scene;
   public float rotation;
   public SceneEntity parent;
   public float scaleX;
   public boolean visible;
   public float clipLeft;
   public short srcBlend;
   public final boolean interactive;
   public boolean enabled;

   public SceneEntity() {
      this(0.0F, 0.0F, 0.0F, 0.0F);
   }

   public SceneEntity(float originX, float originY, float width, float height) {
      this.originX = originX;
      this.originY = originY;
      this.x = originX;
      this.y = originY;
      this.width = width;
      this.height = height;
      this.red = 1.0F;
      this.green = 1.0F;
      this.blue = 1.0F;
      this.alpha = 1.0F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      // All four clip bounds start as NaN, so any comparison against them is false until they are
      // set.
      this.clipLeft = Float.NaN;
      this.clipTop = Float.NaN;
      this.clipRight = Float.NaN;
      this.clipBottom = Float.NaN;
      this.children = new CopyOnWriteArrayList();
      this.listeners = new CopyOnWriteArrayList();
      this.modifiers = new ModifierList(this);
      // The source and destination blend factors default to the fixed codes 770 and 771.
      this.srcBlend = 770;
      this.dstBlend = 771;
      this.visible = true;
      this.interactive = true;
   }

   public final int indexOfChild(SceneEntity child) {
      int index;
      if(child == null) {
         index = -1;
      } else {
         // Membership uses the list's equals-based indexOf, and null always gives -1.
         index = this.children.indexOf(child);
      }

      return index;
   }

   public void setAlpha(float value) {
      value = Builders.clamp(value, 0.0F, 1.0F);
      this.alpha = value;
   }

   public final void clearListeners() {
      this.listeners.clear();
   }

   public boolean handleInput(TouchInput input, float delta) {
      return false;
   }

   public final void setColorRgb(float red, float green, float blue) {
      this.setColor(red, green, blue, this.alpha);
   }

   public final void clearModifiers() {
      this.modifiers.clear();
   }

   public final void setColor(float red, float green, float blue, float alpha) {
      this.red = Builders.clamp(red, 0.0F, 1.0F);
      this.green = Builders.clamp(green, 0.0F, 1.0F);
      this.blue = Builders.clamp(blue, 0.0F, 1.0F);
      this.alpha = Builders.clamp(alpha, 0.0F, 1.0F);
   }

   public final void addModifier(EntityModifier modifier) {
      this.modifiers.add(modifier);
   }

   public void addChild(SceneEntity child) {
      if(child != null) {
         if(child == this) {
            UtilityFactory.throwIllegalArgument("An entity cannot attach itself as a child.");
         } else {
            SceneEntity ancestor = this;
            boolean cyclic = false;

            // Walks up from this entity through its parents. If the child is found among its own
            // ancestors, adding it would close a loop, so the request is rejected.
            while(true) {
               ancestor = ancestor.parent;
               if(ancestor == null) {
                  break;
               }

               if(ancestor == child) {
                  cyclic = true;
                  break;
               }
            }

            if(cyclic) {
               UtilityFactory.throwIllegalArgument("Cyclic entity hierarchy is not allowed.");
            } else {
               // A child is detached from its old parent and old scene before being added. Because
               // removeChild clears the scene link, the new scene is assigned afterwards.
               ancestor = child.parent;
               if(ancestor != null) {
                  ancestor.removeChild(child);
               }

               SceneEntity previousScene = child.scene;
               if(previousScene != null) {
                  previousScene.removeChild(child);
               }

               // The contains check keeps a repeated add from listing the same child twice.
               if(!this.children.contains(child)) {
                  this.children.add(child);
               }

               child.parent = this;
               child.attachScene(this.scene);
            }
         }
      }

   }

   public final void attachScene(Scene scene) {
      this.scene = scene;
      Iterator iterator = this.children.iterator();
      iterator.getClass();

      while(iterator.hasNext()) {
         ((SceneEntity)iterator.next()).attachScene(scene);
      }

   }

   /**
    * Recurses to the root first, so each level applies its own transform on top of its parent's.
    * Only the root checks the length of 6 and resets to the identity.
    */
   public final void computeMatrix(float[] matrix) {
      SceneEntity parent = this.parent;
      if(parent == null) {
         if(matrix.length < 6) {
            UtilityFactory.throwIllegalArgument("matrix must have room for 6 floats.");
            return;
         }

         matrix[0] = 1.0F;
         matrix[1] = 0.0F;
         matrix[2] = 0.0F;
         matrix[3] = 1.0F;
         matrix[4] = 0.0F;
         matrix[5] = 0.0F;
      } else {
         parent.computeMatrix(matrix);
      }

      TransformUtils.applyTransform(this, matrix);
   }

   // Inverts the accumulated affine matrix to map a point into this entity's local space.
   public final void mapToLocal(float pointX, float pointY, float[] reuse) {
      if(reuse.length < 2) {
         UtilityFactory.throwIllegalArgument("reuse must have room for 2 floats.");
      } else {
         Object pooled = MATRIX_POOL.get();
         pooled.getClass();
         float[] matrix = (float[])pooled;
         this.computeMatrix(matrix);
         float m0 = matrix[0];
         float m1 = matrix[1];
         float m2 = matrix[2];
         float m3 = matrix[3];
         float determinant = m0 * m3 - m1 * m2;
         // A near-zero determinant cannot be inverted, so the point is only offset by this
         // entity's x and y.
         if(Math.abs(determinant) <= 1.0E-7F) {
            reuse[0] = pointX - this.x;
            reuse[1] = pointY - this.y;
         } else {
            float dx = pointX - matrix[4];
            float dy = pointY - matrix[5];
            determinant = 1.0F / determinant;
            // Example: with matrix {2,0,0,2,10,10} and point (14,18), the determinant is 4, dx is
            // 4 and dy is 8, giving the local point (2,4).
            reuse[0] = (m3 * dx - m2 * dy) * determinant;
            reuse[1] = (m0 * dy - m1 * dx) * determinant;
         }

      }
   }

   public final boolean removeChild(SceneEntity child) {
      if(child == null) {
         return false;
      } else if(!this.children.remove(child)) {
         return false;
      } else {
         // The parent and scene links are cleared only when the child was really in the list, so a
         // false return leaves the child untouched.
         child.parent = null;
         child.attachScene((Scene)null);
         return true;
      }
   }

   public final void removeAllChildren() {
      CopyOnWriteArrayList children = this.children;
      // The snapshot is taken before clear() so every former child can still be detached
      // afterwards.
      Iterable snapshot = CollectionUtils.toList(children);
      children.clear();
      Iterator iterator = snapshot.iterator();
      iterator.getClass();

      while(iterator.hasNext()) {
         SceneEntity child = (SceneEntity)iterator.next();
         child.parent = null;
         child.attachScene((Scene)null);
      }

   }

   public final void removeChildrenByType(KnobActionListener listener) {
      // Iterates a copy, so removing matches does not affect the walk. A child whose kind is NOTE,
      // RHYTHM, REST or METER is removed.
      Iterator iterator = CollectionUtils.toList(this.children).iterator();
      iterator.getClass();

      boolean matches;
      while(iterator.hasNext()) {
         SceneEntity child = (SceneEntity)iterator.next();
         child.getClass();
         byte mode = listener.mode;
         matches = true;

         switch(mode) {
         case 24:
            if(!ObjectUtils.areEqual(child.kind, "NOTE") && !ObjectUtils.areEqual(child.kind, "RHYTHM") && !ObjectUtils.areEqual(child.kind, "REST") && !ObjectUtils.areEqual(child.kind, "METER")) {
               matches = false;
            }
            break;
         default:
            if(!ObjectUtils.areEqual(child.kind, "NOTE") && !ObjectUtils.areEqual(child.kind, "RHYTHM") && !ObjectUtils.areEqual(child.kind, "REST") && !ObjectUtils.areEqual(child.kind, "METER")) {
               matches = false;
            }
         }

         if(matches) {
            this.removeChild(child);
         }
      }

   }

   public boolean containsPoint(float pointX, float pointY) {
      Object pooled = POINT_POOL.get();
      pooled.getClass();
      float[] local = (float[])pooled;
      this.mapToLocal(pointX, pointY, local);
      float localX = local[0];
      float localY = local[1];
      // The bounds are inclusive in local space, so a point exactly on the edge at 0 or at width
      // or height counts as inside.
      boolean insideLeft = localX >= 0.0F;
      boolean outside = false;
      boolean inside = outside;
      if(insideLeft) {
         inside = outside;
         if(localX <= this.width) {
            inside = outside;
            if(localY >= 0.0F) {
               inside = outside;
               if(localY <= this.height) {
                  inside = true;
               }
            }
         }
      }

      return inside;
   }

   /**
    * Modifiers run first, then every listener, then each child recursively with the same delta.
    */
   public final void update(float delta) {
      this.modifiers.update(delta);
      Iterator iterator = this.listeners.iterator();
      iterator.getClass();

      while(iterator.hasNext()) {
         ((UpdateListener)iterator.next()).onUpdate(delta);
      }

      iterator = this.children.iterator();
      iterator.getClass();

      while(iterator.hasNext()) {
         ((SceneEntity)iterator.next()).update(delta);
      }

   }

   public final void setOpacity(float value) {
      this.setAlpha(value);
   }

   public final void sortChildren() {
      List children = this.children;
      children.getClass();
      // Reorders the copy-on-write list in place using the shared depth comparator.
      children.sort(DEPTH_COMPARATOR);
   }
}
