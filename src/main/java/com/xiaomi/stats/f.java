/*
 * Keeps one shared instance that buffers stats records and, while a timed enable window is open,
 * packs queued entries into a size-limited packet. a(XMPushService) must run first, since e(), f()
 * and b(int) read the e_3 it sets. a(int) opens the window, g() closes it once c milliseconds have
 * passed since d_3, and static b() locks the same monitor as the synchronized methods.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.av;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.protocol.k;

public class f {
   private com.xiaomi.channel.commonutils.stats.a f_3 = com.xiaomi.channel.commonutils.stats.a.a();
   private boolean b_3 = false;
   private long d_3;
   private int c;
   private e e_3;
   private String a_4;

   /**
    * An item whose a is zero is returned as is when its c already holds a record, else null; any
    * other item is rebuilt as a counter record from f() carrying the item's a and b.
    */
   private com.xiaomi.push.thrift.b a(com.xiaomi.channel.commonutils.stats.a.a_2 item) {
      com.xiaomi.push.thrift.b record = null;
      if(item.a == 0) {
         if(item.c instanceof com.xiaomi.push.thrift.b) {
            record = (com.xiaomi.push.thrift.b)item.c;
         }
      } else {
         record = this.f();
         record.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
         record.c(item.a);
         record.c(item.b);
      }

      return record;
   }

   public static f a() {
      return f.a.a;
   }

   /**
    * The packet header is written first; an entry whose record pushes the buffer past the limit is
    * written but neither added nor taken off the list from f_3.c(), so it waits for a later call.
    */
   private com.xiaomi.push.thrift.c b(int limit) {
      List<com.xiaomi.push.thrift.b> records = new ArrayList<>();
      com.xiaomi.push.thrift.c packet = new com.xiaomi.push.thrift.c(this.a_4, records);
      if(!com.xiaomi.channel.commonutils.network.d.f(this.e_3.a_4)) {
         packet.a(com.xiaomi.channel.commonutils.android.e.i(this.e_3.a_4));
      }

      org.apache.thrift.transport.b buffer = new org.apache.thrift.transport.b(limit);
      org.apache.thrift.protocol.e protocol = (new k.a()).a(buffer);
      try {
         packet.b(protocol);
      } catch (org.apache.thrift.f ex) {
      }

      LinkedList<com.xiaomi.channel.commonutils.stats.a.a_2> pending = this.f_3.c();
      try {
         // Takes the newest entries first and stops once the serialized size passes the limit.
         while(pending.size() > 0) {
            com.xiaomi.push.thrift.b record = this.a(pending.getLast());
            if(record != null) {
               record.b(protocol);
            }

            if(buffer.l_() > limit) {
               return packet;
            }

            if(record != null) {
               records.add(record);
            }

            pending.removeLast();
         }

         return packet;
      } catch (NoSuchElementException | org.apache.thrift.f ex) {
      }

      return packet;
   }

   public static e b() {
      synchronized(f.a.a) {
         return f.a.a.e_3;
      }
   }

   private void g() {
      if(this.b_3 && System.currentTimeMillis() - this.d_3 > (long)this.c) {
         this.b_3 = false;
         this.d_3 = 0L;
      }

   }

   /**
    * Non-positive seconds leave the window untouched; a request such as 700000 seconds falls back
    * to the cap, and the start time resets only when the duration changes or the window was
    * closed.
    */
   public void a(int seconds) {
      // The duration is capped at seven days.
      int duration = 604800000;
      if(seconds > 0) {
         int requested = seconds * 1000;
         if(requested <= 604800000) {
            duration = requested;
         }

         if(this.c != duration || !this.b_3) {
            this.b_3 = true;
            this.d_3 = System.currentTimeMillis();
            this.c = duration;
            com.xiaomi.channel.commonutils.logger.b.c("enable dot duration = " + duration + " start = " + this.d_3);
         }
      }
   }

   public synchronized void a(XMPushService service) {
      this.e_3 = new e(service);
      this.a_4 = "";
      av.a().a(new g(this));
   }

   synchronized void a(com.xiaomi.push.thrift.b record) {
      this.f_3.a(record);
   }

   public boolean c() {
      return this.b_3;
   }

   boolean d() {
      this.g();
      return this.b_3 && this.f_3.b() > 0;
   }

   synchronized com.xiaomi.push.thrift.c e() {
      // The limit is 375 when d.f on e_3.a_4 returns false and 750 when it returns true; when d()
      // reports false the result is null.
      return this.d() ? this.b(!com.xiaomi.channel.commonutils.network.d.f(this.e_3.a_4) ? 375 : 750) : null;
   }

   /**
    * Each record gets fixed a_4 = 0 and c = 1 and the current time in whole seconds through d.
    */
   synchronized com.xiaomi.push.thrift.b f() {
      com.xiaomi.push.thrift.b record = new com.xiaomi.push.thrift.b();
      record.a(com.xiaomi.channel.commonutils.network.d.l(this.e_3.a_4));
      record.a_4 = 0;
      record.c = 1;
      record.d((int)(System.currentTimeMillis() / 1000L));
      if(this.e_3.b_3 != null) {
         record.e(this.e_3.b_3.f());
      }

      return record;
   }

   /**
    * Holder class whose static field creates the shared instance when the holder is first
    * initialized.
    */
   static class a {
      static final f a = new f();
   }
}
