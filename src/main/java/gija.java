/*
 * Runs Monte Carlo updates of the parent's 50×50 spin lattice on its own thread, which the
 * constructor starts. Each pass of run clears the parent's image and applies 1000 random updates
 * chosen by alg: single-spin Metropolis, a Kawasaki swap of two opposite spins, or heat bath. It
 * then asks the parent to redraw and record statistics, pausing 100 ms on either side. Energies
 * come from the parent's bondEnergy, and acceptance comes from nextExpRandom or the heat-bath
 * formula. The loop ends once the parent's test flag is false when checked.
 */
import java.util.Random;

class gija  implements Runnable{

   public ising parrent;

   public int alg;
   public double dEnTe;
   public int J=1;

   public Random generator=new Random();

   /**
    * alg and dET are copied once here, so new values need a new gija to take effect; the thread is
    * started last so it sees these fields already set.
    */
   public gija(ising parr)
   {
      parrent=parr;

      alg=parr.alg;
      J=parr.J;
      dEnTe=parr.dET;

      new Thread(this,"Gija").start();
	   }

   /**
    * Accepts with a probability near e^(-|dE|·dEnTe), using integer draws: test is 100 times that
    * value, and while it is below 1 both test and the draw range koeff grow tenfold. Example: dE=4
    * and dEnTe=0.4 give test≈20.19, rounded to 20, so the move passes when nextInt(100) is 0..19,
    * i.e. 20%. Values below 1e-4 are rejected, since the third tenfold step pushes koeff to
    * 100000.
    */
   public boolean nextExpRandom(double dE){
      if(dE<0) dE*=-1;
      // A near-zero dE/kT is treated as infinite temperature, where every move is accepted.
      if(dEnTe<0.0001)return true;

      double test=100*Math.pow(Math.E,(-dE*dEnTe));
      int koeff=100;
      while(test<1){
         test*=10;
         koeff*=10;
         if (koeff>10000) return false;
      }

      // After the loop test is at least 1, so the chance is round(test)/koeff and never zero here.
      if((int)Math.round(test)>generator.nextInt(koeff))
         return true;
      else
         return false;
   }

   public void run()
   {
      try{
         // Stop clears the parent's test flag; the batch and redraw in progress still finish
         // before this check ends the loop.
         while(parrent.test){
            // Clearing the image first means drawDomains below repaints every cell onto a fresh
            // grey background.
            parrent.valymas();
            for(int i=0;i<1000;i++){
               if(alg==0){
                  //ezing algoritmas Metropolis
                  int x,y;
                  x=generator.nextInt(50);
                  y=generator.nextInt(50);
                  // The coordinate range 0..49 matches the parent's 50×50 lattice; the returned
                  // value is the spin's new state.
                  parrent.magneticDomains[x][y]=swapMetropolis(x,y);
               }
               else if (alg==1){
               //Kawasaki algorithmas
                  //PRIVALO BUTI NERADIKALAS iki tam tikro laipsnio, tik skirtingi laukai vienas po kito nuskaityti
                  int x1,y1,x2,y2;
                  x1=generator.nextInt(50);
                  y1=generator.nextInt(50);
                  x2=generator.nextInt(50);
                  y2=generator.nextInt(50);
                  //ciklas, kad prieitu kol nebus vienodu laukeliu
                  //Logiski jie negali buti apkeiciami, nes neims niekas susikeisti vietomis, ir apskaiciuoti nuoseklaus modelio neimanoma
                  int planukas=0;
                  // Draws new pairs up to 100 times until the two spins differ, since swapping
                  // equal spins changes nothing; the two sites need not be neighbours.
                  while((parrent.magneticDomains[x1][y1]==parrent.magneticDomains[x2][y2])&&(planukas<100)){
                     x1=generator.nextInt(50);
                     y1=generator.nextInt(50);
                     x2=generator.nextInt(50);
                     y2=generator.nextInt(50);
                     planukas++;
                  }
                  // If all 100 retries found equal spins, this step does nothing.
                  if(parrent.magneticDomains[x1][y1]!=parrent.magneticDomains[x2][y2]){
                     //ar keisti vietomis laukus
                     if(swapKawasaki(x1,y1,x2,y2)){
                        boolean temp=parrent.magneticDomains[x1][y1];
                        parrent.magneticDomains[x1][y1]=parrent.magneticDomains[x2][y2];
                        parrent.magneticDomains[x2][y2]=temp;
                     }
                  }
               }
               else{
                  //HEAT BATH algoritmas
                  int x,y;
                  x=generator.nextInt(50);
                  y=generator.nextInt(50);
                  parrent.magneticDomains[x][y]=swapHeatBath(x,y);
               }
            }
            // Interruptions of the sleeps are ignored; any other exception inside run ends the
            // thread silently through the outer catch.
            try{Thread.sleep(100);}catch(InterruptedException ee){}
            parrent.drawDomains();
            try{Thread.sleep(100);}catch(InterruptedException ee){}
         }//test
      }//global try
      catch(Exception ee){}
   }//run

   /**
    * Compares the two sites' bond energies before and after exchanging their spins, each evaluated
    * on the current lattice with the other's state substituted. A drop is accepted outright;
    * otherwise nextExpRandom decides, and equal energies give dE=0 and test=100, so they are
    * accepted too.
    */
   public boolean swapKawasaki(int x1,int y1,int x2, int y2){
      double energija1=parrent.bondEnergy(x1,y1,parrent.magneticDomains[x1][y1])+parrent.bondEnergy(x2,y2,parrent.magneticDomains[x2][y2]);
      double energija2=parrent.bondEnergy(x1,y1,parrent.magneticDomains[x2][y2])+parrent.bondEnergy(x2,y2,parrent.magneticDomains[x1][y1]);
      if(energija1>energija2) return true;

      if(nextExpRandom(energija2-energija1)) return true;
      else return false;
   }

   public boolean swapMetropolis(int x, int y){
      double energy=parrent.bondEnergy(x,y,parrent.magneticDomains[x][y]);
      // Flipping the spin negates every neighbour term and the field term of bondEnergy, so new
      // minus old is -E - E = -2E. Example: a true spin with four true neighbours, J=1 and H=0 has
      // E=-4 and dE=+8.
      double dE=-2*energy;
      if(dE<=0.){
         return !parrent.magneticDomains[x][y];
      }
      else{
         if(nextExpRandom(dE)) return !parrent.magneticDomains[x][y];
         else return parrent.magneticDomains[x][y];
      }
   }

   public boolean swapHeatBath(int x,int y){
      // The current spin is ignored: h is bondEnergy for the false state, which with n true
      // neighbours equals J(2n-4)+H. The site becomes true with probability 1/(1+e^(-2·dEnTe·h));
      // J=1, H=0, n=4 and dEnTe=0.4 give h=4 and about 0.96.
      double h=parrent.bondEnergy(x,y,false);
      double prob1=1.0/(1+Math.exp(-2*dEnTe*h));
      double prob2=generator.nextDouble();
      if(prob2<prob1) return true;
      else return false;
   }


}
