// Stand-in (not served): a coroutine continuation of the video editor; only the members that the code calls.
package concurrency;

public abstract class ResourceOwner implements async.ResumableTask {

}
