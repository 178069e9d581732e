/*
 * Joins and normalizes paths that may use '/' or '\' as separator, with handling for Windows drive
 * letters and double-backslash prefixes. join returns the child untouched when rootLength finds a
 * root in it or child.f() is non-null. Otherwise it writes parent, one separator and child into a
 * buffer and hands that to parse. parse keeps the root, splits the rest into parts, resolves '..'
 * when asked, and rejoins the parts with the separator it saw first.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class PathUtil {
   public static final nt0 SLASH;
   public static final nt0 BACKSLASH;
   public static final nt0 ANY_SLASH;
   public static final nt0 DOT;
   public static final nt0 DOT_DOT;

   static {
      nt0 empty = nt0.e;
      SLASH = w2h.q("/");
      BACKSLASH = w2h.q("\\");
      ANY_SLASH = w2h.q("/\\");
      DOT = w2h.q(".");
      DOT_DOT = w2h.q("..");
   }

   public static final ue8 join(ue8 parent, ue8 child, boolean normalize) {
      child.getClass();
      // A child with a root comes back as is, so joining a with /b yields /b without normalizing.
      if (rootLength(child) == -1 && child.f() == null) {
         // The separator follows what the paths already use: the parent's first, then the child's,
         // then the one for ue8.c_3.
         nt0 separator = findSeparator(parent);
         if (separator == null) {
            separator = findSeparator(child);
            if (separator == null) {
               separator = separatorFor(ue8.c_3);
            }
         }

         xp0 buffer = new xp0();
         buffer.y0(parent.b);
         if (buffer.c > 0L) {
            buffer.y0(separator);
         }

         buffer.y0(child.b);
         return parse(buffer, normalize);
      } else {
         return child;
      }
   }

   public static final nt0 findSeparator(ue8 path) {
      if (nt0.k(path.b, SLASH) != -1) {
         return SLASH;
      } else {
         return nt0.k(path.b, BACKSLASH) != -1 ? BACKSLASH : null;
      }
   }

   /**
    * Returns -1 when no root is recognised. A leading '/' or a backslash not followed by a second
    * one gives 1, and a drive such as C:\ gives 3. A first character outside A-Z and a-z, as in
    * 1:\, gives -1, since the '{' and '[' bounds sit just past 'z' and 'Z'.
    */
   public static final int rootLength(ue8 path) {
      nt0 bytes = path.b;
      if (bytes.h() == 0) {
         return -1;
      } else if (bytes.m(0) == 47) {
         return 1;
      } else if (bytes.m(0) == 92) {
         if (bytes.h() > 2 && bytes.m(1) == 92) {
            nt0 separator = BACKSLASH;
            separator.getClass();
            int index = bytes.j(2, separator.b);
            int length = index;
            if (index == -1) {
               length = bytes.h();
            }

            return length;
         } else {
            return 1;
         }
      } else if (bytes.h() > 2 && bytes.m(1) == 58 && bytes.m(2) == 92) {
         char driveLetter = (char)bytes.m(0);
         return !('a' <= driveLetter && driveLetter < '{') && !('A' <= driveLetter && driveLetter < '[') ? -1 : 3;
      } else {
         return -1;
      }
   }

   public static final ue8 parse(xp0 source, boolean normalize) {
      xp0 result = new xp0();
      nt0 slash = null;
      int leadingSlashes = 0;

      // Consume the leading separators, remembering the first one.
      while (source.U(SLASH) || source.U(BACKSLASH)) {
         byte separator = source.readByte();
         if (slash == null) {
            slash = separatorFor(separator);
         }

         ++leadingSlashes;
      }

      // Only backslashes form the double prefix, so two or more leading '/' collapse into one and
      // //a parses as /a.
      boolean uncPath = leadingSlashes >= 2 && Intrinsics.areEqual(slash, BACKSLASH);
      if (uncPath) {
         slash.getClass();
         result.y0(slash);
         result.y0(slash);
      } else if (leadingSlashes > 0) {
         slash.getClass();
         result.y0(slash);
      } else {
         // With no leading separator, the separator comes from the first one found later, or from
         // ue8.c_3 when source.r finds none.
         long limit = source.r(ANY_SLASH);
         if (slash == null) {
            if (limit == -1L) {
               slash = separatorFor(ue8.c_3);
            } else {
               slash = separatorFor(source.q(limit));
            }
         }

         // A Windows drive letter such as "C:" stays at the start of the path.
         if (Intrinsics.areEqual(slash, BACKSLASH) && source.c >= 2L && source.q(1L) == 58) {
            char driveLetter = (char)source.q(0L);
            if ('a' <= driveLetter && driveLetter < '{' || 'A' <= driveLetter && driveLetter < '[') {
               // limit == 2 means the separator directly follows the colon, as in C:\dir, so 3
               // bytes are taken with the drive; for C:dir the count is 2.
               if (limit == 2L) {
                  result.l0(source, 3L);
               } else {
                  result.l0(source, 2L);
               }
            }
         }
      }

      // A root, a double prefix or a drive all make the path absolute, including a drive-only form
      // such as C:dir.
      boolean absolute = result.c > 0L;

      ArrayList parts = new ArrayList<>();

      while (!source.p()) {
         long limit = source.r(ANY_SLASH);
         nt0 part;
         if (limit == -1L) {
            part = source.w(source.c);
         } else {
            part = source.w(limit);
            source.readByte();
         }

         if (Intrinsics.areEqual(part, DOT_DOT)) {
            // In an absolute path a '..' with no parts before it is dropped, so /.. ends as /.
            if (absolute && parts.isEmpty()) {
               continue;
            }

            // Without normalize every other '..' is kept. With it, a '..' that follows a part
            // other than '..', or any '..' in an absolute path, is dropped with the part before
            // it. A '..' after another '..' in a relative path is kept, so leading runs such as
            // ../.. survive.
            if (normalize && (absolute || !parts.isEmpty() && !Intrinsics.areEqual(CollectionsKt.last(parts), DOT_DOT))) {
               // The host name of a UNC path is never removed.
               if (uncPath && parts.size() == 1) {
                  continue;
               }

               CollectionsKt.removeLast(parts);
               continue;
            }

            parts.add(part);
            continue;
         }

         if (!Intrinsics.areEqual(part, DOT) && !Intrinsics.areEqual(part, nt0.e)) {
            parts.add(part);
         }
      }

      int size = parts.size();

      for (int index = 0; index < size; ++index) {
         if (index > 0) {
            result.y0(slash);
         }

         result.y0((nt0)parts.get(index));
      }

      // Input such as . or ./. leaves no parts, and . is written instead of an empty result.
      if (result.c == 0L) {
         result.y0(DOT);
      }

      return new ue8(result.w(result.c));
   }

   /**
    * Accepts only the byte values of '/' (47) and '\' (92). Any other byte goes to Errors.raise,
    * and the null after it is returned only if that call comes back.
    */
   public static final nt0 separatorFor(byte value) {
      if (value != 47) {
         if (value != 92) {
            Errors.raise("not a directory separator: " + value);
            return null;
         } else {
            return BACKSLASH;
         }
      } else {
         return SLASH;
      }
   }

   public static final nt0 separatorFor(String value) {
      if (Intrinsics.areEqual(value, "/")) {
         return SLASH;
      } else if (Intrinsics.areEqual(value, "\\")) {
         return BACKSLASH;
      } else {
         Errors.raise("not a directory separator: ".concat(String.valueOf(value)));
         return null;
      }
   }
}
