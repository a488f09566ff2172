/*
 * Unit tests for a gija worker's acceptance check and its Metropolis step, run on a worker built
 * for a fresh ising.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class gijaTest
{
   private final ising app=new ising();
   private final gija worker;

   gijaTest()
   {
      // A worker made while test is false runs no pass.
      app.test=false;
      worker=new gija(app);
   }

   @Test
   void nextExpRandomAcceptsAndRejectsAtItsBounds()
   {
      // Repeated 1000 times so a random draw can't let an assertion pass by chance.
      for(int i=0;i<1000;i++){
         worker.dEnTe=0.00001;
         assertTrue(worker.nextExpRandom(50));
         worker.dEnTe=1;
         assertTrue(worker.nextExpRandom(0));
         assertFalse(worker.nextExpRandom(-20));
      }
   }

   @Test
   void swapMetropolisFlipsDownhillAndHoldsAColdUphillFlip()
   {
      worker.dEnTe=50;
      assertFalse(worker.swapMetropolis(5,5));
      app.magneticDomains[5][5]=true;
      assertFalse(worker.swapMetropolis(5,5));
   }
}
