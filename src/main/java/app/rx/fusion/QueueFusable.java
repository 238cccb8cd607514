/*
 * A SimpleQueue that negotiates fusion through requestFusion using bit-flag modes, where
 * FUSION_ANY is 1 | 2 = 3.
 */
package app.rx.fusion;

public interface QueueFusable<T> extends SimpleQueue<T> {

    int FUSION_NONE = 0;
    int FUSION_SYNC = 1;
    int FUSION_ASYNC = 2;
    int FUSION_ANY = FUSION_SYNC | FUSION_ASYNC;
    int FUSION_BOUNDARY = 4;


    int requestFusion(int mode);

}
